package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's fragment type (me.yokeyword.fragmentation, not served on Maven
 * Central). Implemented by SupportFragment; the SupportActivity methods take it.
 */
public interface ISupportFragment {
}
