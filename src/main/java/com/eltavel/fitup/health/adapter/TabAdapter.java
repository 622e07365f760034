package com.eltavel.fitup.health.adapter;

/**
 * Adapter of the main tabs' pager; the main screen switches its fragments itself.
 */
public class TabAdapter {
}
