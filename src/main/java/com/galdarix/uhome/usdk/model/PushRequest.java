package com.galdarix.uhome.usdk.model;

/**
 * A request pushed to the server with no reply to wait for.
 */
public class PushRequest {
}
