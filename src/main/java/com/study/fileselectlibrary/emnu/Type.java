package com.study.fileselectlibrary.emnu;

/**
 * The kind of list an adapter shows.
 */
public enum Type {
    DEFAULT
}
