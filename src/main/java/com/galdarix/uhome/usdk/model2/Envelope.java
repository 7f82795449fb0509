/*
 * Empty abstract base type that the envelope classes extend.
 */
package com.galdarix.uhome.usdk.model2;

public abstract class Envelope {
}
