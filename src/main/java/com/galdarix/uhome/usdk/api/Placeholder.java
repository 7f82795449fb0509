/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galdarix.uhome.usdk.api;

class Placeholder {
}
