package com.dralatix.qmstylesheet;

/**
 * The event's style sheet; this component's rows keep the theme's look.
 */
public class QPStyleSheet {
}
