/*
 * Holds one crate's settings: type and subtype, key need, cooldown, NPC id, display and key items,
 * open delay, block location, pushback vector, hologram lines, menu placement and cost, effects,
 * broadcast message, reward count range and the reward table. It also makes a weighted random pick
 * of a reward. The constructor sets every field through its setter, so the same copying rules hold
 * from the start. Item stacks are copied on the way in and out, and hologram text on the way out,
 * while the effect and reward maps are shared with the caller.
 */
package su.quanezo.synthcrates.manager.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import su.quanezo.synthcrates.manager.types.CrateEffectType;
import su.quanezo.synthcrates.manager.types.CrateSubType;
import su.quanezo.synthcrates.manager.types.CrateType;
import su.quanezo.synthcrates.utils.Utils;

public class Crate {

	private String id; // Crate ID
	private String name; // Crate Display Name
	private CrateType type; // Type
	private CrateSubType stype; // SubType
	private boolean iskey; // Key need
	private int cd; // Cooldown
	private int npc; // NPC id
	private ItemStack item; // Crate display Item
	private ItemStack key; // Crate key item
	private int delay; // Open delay
	/**
	 * Stored and returned as given, so changes a caller makes to this Location show in the crate.
	 */
	private Location b_loc; // Crate block location
	private boolean push_use; // Pushback
	private double push_x; // X
	private double push_y; // Y
	private double push_z; // Z
	private boolean holo_use; // Holo
	/**
	 * Kept as the list passed to setHoloText; only the getter copies it.
	 */
	private List<String> holo_text; // Holo text
	private String menu_id; // Menu ID
	private ItemStack menu_item; // Menu item
	private double cost; // Menu cost
	private int slot; // Menu item slot
	private HashMap<CrateEffectType, CrateEffect> effects; // Effects
	private boolean broadcast; // Broadcast
	private String bc; // Broadcast message
	private int r_min; // Minimum rewards amount 
	private int r_max; // Maximum Rewards amount 
	/**
	 * Rewards keyed by an int; getRandom walks them in the map's value order, not by key.
	 */
	private HashMap<Integer, CrateReward> rewards; // Rewards

	public Crate(String id, String name, CrateType type, CrateSubType stype, boolean iskey, int cd, int npc, ItemStack item, ItemStack key, int delay,
			Location b_loc, boolean push_use, double push_x, double push_y, double push_z, boolean holo_use, List<String> holo_text, String menu_id,
			ItemStack menu_item, double cost, int slot, HashMap<CrateEffectType, CrateEffect> effects, 
			boolean broadcast, String bc, int r_min, int r_max, HashMap<Integer, CrateReward> rewards) {
		// Going through each setter makes the item stacks copies from construction on, not the
		// caller's own objects.
		setId(id);
		setName(name);
		setType(type);
		setSubType(stype);
		setKeyNeed(iskey);
		setCd(cd);
		setNpcId(npc);
		setItem(item);
		setKey(key);
		setOpenDelay(delay);
		setBlockLocation(b_loc);
		setPushback(push_use);
		setPushX(push_x);
		setPushY(push_y);
		setPushZ(push_z);
		setHolo(holo_use);
		setHoloText(holo_text);
		setMenuID(menu_id);
		setMenuItem(menu_item);
		setCost(cost);
		setMenuSlot(slot);
		setEffects(effects);
		setBroadcast(broadcast);
		setBC(bc);
		setMinRewards(r_min);
		setMaxRewards(r_max);
		setRewards(rewards);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CrateType getType() {
		return type;
	}

	public void setType(CrateType type) {
		this.type = type;
	}
	
	public CrateSubType getSubType() {
		return stype;
	}
	
	public void setSubType(CrateSubType stype) {
		this.stype = stype;
	}

	public boolean isKeyNeed() {
		return iskey;
	}

	public void setKeyNeed(boolean iskey) {
		this.iskey = iskey;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public int getNpcId() {
		return npc;
	}

	public void setNpcId(int npc) {
		this.npc = npc;
	}

	/**
	 * A new stack each call, so editing the result never changes the crate's item; getKey,
	 * getMenuItem and the three matching setters copy the same way.
	 */
	public ItemStack getItem() {
		return new ItemStack(item);
	}

	public void setItem(ItemStack item) {
		this.item = new ItemStack(item);
	}
	
	public ItemStack getKey() {
		return new ItemStack(key);
	}

	public void setKey(ItemStack key) {
		this.key = new ItemStack(key);
	}

	public int getOpenDelay() {
		return delay;
	}

	public void setOpenDelay(int delay) {
		this.delay = delay;
	}

	public Location getBlockLocation() {
		return b_loc;
	}

	public void setBlockLocation(Location b_loc) {
		this.b_loc = b_loc;
	}

	public boolean isPushback() {
		return push_use;
	}

	public void setPushback(boolean push_use) {
		this.push_use = push_use;
	}

	public double getPushX() {
		return push_x;
	}

	public void setPushX(double push_x) {
		this.push_x = push_x;
	}

	public double getPushY() {
		return push_y;
	}

	public void setPushY(double push_y) {
		this.push_y = push_y;
	}

	public double getPushZ() {
		return push_z;
	}

	public void setPushZ(double push_z) {
		this.push_z = push_z;
	}

	public boolean isHolo() {
		return holo_use;
	}

	public void setHolo(boolean holo_use) {
		this.holo_use = holo_use;
	}

	/**
	 * Returns a copy, so callers can edit the lines without touching the crate.
	 */
	public List<String> getHoloText() {
		return new ArrayList<String>(holo_text);
	}

	/**
	 * Stores the caller's list itself, so later edits to that list show in the crate.
	 */
	public void setHoloText(List<String> holo_text) {
		this.holo_text = holo_text;
	}

	public String getMenuID() {
		return menu_id;
	}

	public void setMenuID(String menu_id) {
		this.menu_id = menu_id;
	}

	public ItemStack getMenuItem() {
		return new ItemStack(menu_item);
	}

	public void setMenuItem(ItemStack menu_item) {
		this.menu_item = new ItemStack(menu_item);
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public int getMenuSlot() {
		return slot;
	}

	public void setMenuSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * The stored map itself; adding or removing effects through it changes this crate.
	 */
	public HashMap<CrateEffectType, CrateEffect> getEffects() {
		return effects;
	}

	public void setEffects(HashMap<CrateEffectType, CrateEffect> effects) {
		this.effects = effects;
	}
	
	public boolean isBroadcast() {
		return broadcast;
	}
	
	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}
	
	public String getBC() {
		return bc;
	}
	
	public void setBC(String bc) {
		this.bc = bc;
	}
	
	public int getMinRewards() {
		return r_min;
	}
	
	public void setMinRewards(int r_min) {
		this.r_min = r_min;
	}
	
	public int getMaxRewards() {
		return r_max;
	}
	
	public void setMaxRewards(int r_max) {
		this.r_max = r_max;
	}

	/**
	 * The stored map itself, so changes made through it affect later getRandom calls.
	 */
	public HashMap<Integer, CrateReward> getRewards() {
		return rewards;
	}

	public void setRewards(HashMap<Integer, CrateReward> rewards) {
		this.rewards = rewards;
	}

	/**
	 * Weighted pick over the rewards, in the map's value order. Each chance is cut to an int
	 * before use, so 0.5 counts as 0. For example, with chances 50, 30 and 20 the total is 100. An
	 * index of 60 runs the sum to 50, then 80, and returns the second reward; indexes 0 to 49 give
	 * the first and 80 to 99 the third. A reward of chance 0 is never picked.
	 */
	public CrateReward getRandom() {
		// The values are copied into a list once, so both passes below see the same order.
		List<CrateReward> items = new ArrayList<CrateReward>(getRewards().values());
        int totalSum = 0;
        for (CrateReward item : items) {
            totalSum += (int) item.getChance();
        }
        int index = Utils.r.nextInt(totalSum);
        int sum = 0;
        int i = 0;
        // Adds chances until the running sum exceeds index; i then points one past the chosen
        // reward, hence i - 1.
        while (sum <= index) {
            sum += (int) items.get(i++).getChance();
        }
        return items.get(i - 1);
	}
}
