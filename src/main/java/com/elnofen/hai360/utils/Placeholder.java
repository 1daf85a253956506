/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.elnofen.hai360.utils;

class Placeholder {
}
