/*
 * Tracks which players are currently editing a crate, keyed by Player in a public map, and owns
 * the single CrateEditor listener, which it registers with the plugin manager on construction.
 * startEdit replaces any earlier session for the same player; endEdit shows a short confirmation
 * title and removes the entry.
 */
package su.quanezo.synthcrates.editor;

import java.util.HashMap;

import org.bukkit.entity.Player;

import su.quanezo.synthcrates.SynthCrates;
import su.quanezo.synthcrates.editor.objects.CrateEditor;
import su.quanezo.synthcrates.manager.objects.Crate;
import su.quanezo.synthcrates.manager.objects.CrateReward;

public class GeneralEditor {

	private SynthCrates plugin;
	private CrateEditor crate;
	public HashMap<Player, Editor> edit;
	
	public GeneralEditor(final SynthCrates plugin){
		this.plugin = plugin;
		this.crate = new CrateEditor(this.plugin, this);
		edit = new HashMap<Player, Editor>();
		this.plugin.getPluginManager().registerEvents(this.crate, plugin);
		
	}
	
	public void startEdit(Player p, Crate c, CrateReward cr, EditorType type, int index, int j){
		Editor e = new Editor(c, cr, type, index, j);
		edit.put(p, e);
	}
	
	public boolean isEdit(Player p){
		return edit.containsKey(p);
	}
	
	public void endEdit(Player p){
		EditorUtils.tip(p, "&a&lDone!", "", 40);
		edit.remove(p);
	}
	
	public CrateEditor getCrateEditor(){
		return this.crate;
	}
	
}
