package com.galdarix.uhome.usdk.api;

/**
 * Holds the AssistantManager singleton, created when first asked for.
 */
class AssistantManagerHolder {
	static AssistantManager instance = new AssistantManager();
}
