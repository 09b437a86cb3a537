package net.drarorel.okms_hz.utils.matisse.filter;

/**
 * A rule the picked media must meet.
 */
public abstract class Filter {
}
