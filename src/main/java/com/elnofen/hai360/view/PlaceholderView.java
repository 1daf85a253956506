package com.elnofen.hai360.view;

/**
 * 占位view
 */
class PlaceholderView {
}
