// Stand-in for the Matisse image picker's filter base class; nothing is filtered here.
package net.drarorel.okms_hz.utils.matisse.filter;

/**
 * A rule the picked media must meet.
 */
public abstract class Filter {
}
