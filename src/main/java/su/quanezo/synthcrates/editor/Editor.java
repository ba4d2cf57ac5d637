package su.quanezo.synthcrates.editor;

import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;

/**
 * Mutable holder for one in-progress edit; GeneralEditor keeps one per player and swaps it out on
 * the next startEdit.
 */
public class Editor {

	private Crate c;
	private CrateReward cr;
	private EditorType type;
	private int i;
	private int j;
	
	public Editor(Crate c, CrateReward cr, EditorType type, int i, int j){
		setCrate(c);
		setCrateReward(cr);
		setType(type);
		setI(i);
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

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public int getJ() {
		return j;
	}

	public void setJ(int j) {
		this.j = j;
	}
	
}
