/*
 * Declares a single argument-free callback, onClick, for implementers to react.
 */
package net.drarorel.okms_hz.utils.matisse.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
