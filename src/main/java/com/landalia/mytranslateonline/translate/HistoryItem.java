/*
 * One serialized history entry: kind 0 holds a translation with its service and timing label, and
 * kind 1 holds a source text with a timestamp label.
 */
package com.landalia.mytranslateonline.translate;

import java.io.Serializable;

public class HistoryItem implements Serializable {
	int kind;
	String label;
	String text;
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setLabel(String l) {
		label = l;
	}
	public String getLabel() {
		return label;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
}
