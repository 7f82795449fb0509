/*
 * Abstract base whose closeMenuAnimation does nothing until a subclass overrides it.
 */
package com.lorverex.haierwater;

abstract class CloseAnimation {
	
	public void closeMenuAnimation(){
		
	}
}
