/*
 * Holds one player's in-progress edit: the crate and reward being changed, the kind of value
 * expected, an index and a second integer field; GeneralEditor keeps one of these per player.
 */
package su.quanezo.synthcrates.editor;

import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;

public class Editor {

	private Crate c;
	private CrateReward cr;
	private EditorType type;
	private int index;
	private int j;
	
	/**
	 * No argument is checked here, and any of them may be left unused depending on the edit type.
	 */
	public Editor(Crate c, CrateReward cr, EditorType type, int index, int j){
		setCrate(c);
		setCrateReward(cr);
		setType(type);
		setIndex(index);
		setJ(j);
	}

	public Crate getCrate() {
		return c;
	}

	public void setCrate(Crate c) {
		this.c = c;
	}

	public CrateReward getCrateReward() {
		return cr;
	}

	public void setCrateReward(CrateReward cr) {
		this.cr = cr;
	}

	public EditorType getType() {
		return type;
	}

	public void setType(EditorType type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getJ() {
		return j;
	}

	public void setJ(int j) {
		this.j = j;
	}
	
}
