/*
 * Mutable holder for the deltaX, deltaY and hypotenuse values kept for a DraggableFlagView, with a
 * readable toString.
 */
package com.norrevel.ui;

class DragTriangle {
	final DraggableFlagView view;
	double deltaX;
	double deltaY;
	double hypotenuse;
	
	DragTriangle(DraggableFlagView view) {
		this.view = view;
	}
	
	@Override
	public String toString() {
		return "Triangle{" + "deltaX=" + deltaX + ", deltaY=" + deltaY + ", hypotenuse=" + hypotenuse + '}';
	}
}
