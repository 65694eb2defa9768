/*
 * Collects Equipment objects, filing each by its type code into weapon, skill or gift lists while
 * also keeping every one in a combined list and an id-keyed map. The condition getters hand one of
 * these lists to parse, which filters it by matching condition strings against public fields
 * through reflection and builds a new list. With no conditions they return the stored list itself,
 * so editing that list edits this container.
 */
package org.evdevel.ssfm.vo;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 存放装备的容器
 */
public class Equipments<T> {

	/**
	 * Null and non-Equipment arguments are ignored. Types 1-6 go to weapons, 7-9 to skills and
	 * 17-18 to gifts, and any other type lands only in allLists and equipMap. A second item with
	 * the same id replaces the first in the map but is appended again to the lists.
	 */
	public void add(T t) {
		if(t!=null&&t instanceof Equipment){
			Equipment temp = (Equipment) t;
			switch (temp.getType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				weapons.add(temp);
				
				break;
			case 7:
			case 8:
			case 9:
				skills.add(temp);
				break;
			case 17:
			case 18:
				gifts.add(temp);
				break;
			default:
				break;
			}
			allLists.add(temp);
			equipMap.put(temp.getId(), temp);
		}
		
	}
	private List<Equipment> skills = new ArrayList<Equipment>();
	private List<Equipment> gifts = new ArrayList<Equipment>();
	private List<Equipment> weapons = new ArrayList<Equipment>();
	private List<Equipment> allLists = new ArrayList<Equipment>(); 
	private Map<Integer, Equipment> equipMap = new HashMap<Integer, Equipment>();
	/**
	 * A call with no arguments passes an empty array, not null, so parse returns the whole list.
	 */
	public List<Equipment> getAllLists(String... conditions) {
		return parse(allLists,conditions);
	}
	public Map<Integer, Equipment> getEquipMap() {
		return equipMap;
	}
	public List<Equipment> getGifts(String... conditions) {
		return parse(gifts,conditions);
	}
	/**
	 * A call with no arguments picks this overload over the varargs one and returns the live list.
	 */
	public List<Equipment> getSkills() {
		return skills;
	}
	public List<Equipment> getSkills(String... conditions) {
		return parse(skills,conditions);
	}
	public List<Equipment> getWeapons() {
		return weapons;
	}
	
	public List<Equipment> getWeapons(String... conditions) {
		return parse(weapons,conditions);
	}
	/**
	 * Each condition is a JSON body without braces. Each key is a public field name followed by
	 * one operator char: > < % ~ !. A condition matches when all its keys pass. An item is kept if
	 * any condition matches. A condition that is not valid JSON matches nothing, and a key that
	 * cannot be read or compared fails its condition. A null or empty array returns src itself.
	 */
	public List<Equipment> parse(List<Equipment> src ,String... conditions){
		if(conditions != null && conditions.length > 0){
			List<Equipment> result = new ArrayList<Equipment>();
			// A condition that fails to parse leaves a null slot, which the loop below skips.
			JSONObject[] conds = new JSONObject[conditions.length];
			for (int i = 0;i< conditions.length;i++) {
				try {
					conds[i] = new JSONObject("{"+conditions[i]+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for (Equipment equipment : src) {
				//判断equipment是否满足conds
				for (JSONObject cond : conds) {
					if (cond == null)
						continue;
					Iterator<String> k = cond.keys();
					boolean isMatch = true;
					while(k.hasNext()){
						try {
							String key = k.next();
							Object value = cond.getString(key);//条件值
							String condi = key.substring(0, key.length()-1);//条件属性
							// getField only supplies the declared type, and the value comes from
							// the public getter, so both must exist or the key throws and fails
							// its condition.
							Field f = equipment.getClass().getField(condi);
							String re = condi.charAt(0)+"";
							String p = re.toUpperCase()+condi.substring(1,condi.length());
							Method m=equipment.getClass().getMethod("get"+p);
							// fv is always the getter result's text, and a null result throws
							// here. On a Skill, "cd<":5 with cd 3 compares 3.0 < 5.0 and passes.
							Object fv =m.invoke(equipment).toString();
							System.err.println(fv+"----"+p);
							switch (key.charAt(key.length()-1)) {
							case '>':
								// String fields compare lexically, so "10" counts as less than
								// "9".
								if(f.getType().equals(String.class)){
									if(((String)fv).compareTo((String)value) > 0){
										// This continue moves on to the next key of the while
										// loop, while a failed test breaks out of the switch to
										// isMatch=false.
										continue;
									}
								}else{
									if(new Double(fv+"") > new Double(value+"")){
										continue;
									}
								}
								break;
							case '<':
								if(f.getType().equals(String.class)){
									if(((String)fv).compareTo((String)value) < 0){
										continue;
									}
								}else{
									if(new Double(fv+"") < new Double(value+"")){
										continue;
									}
								}
								break;
							case '%':
								if(((String)fv).contains((String)value)){
									continue;
								}
								break;
							case '~':
								if(((String)fv).equals((String)value)){
									continue;
								}
								break;
							case '!':
								if(!((String)fv).equals((String)value)){
									continue;
								}
								break;
							default:
								break;
							}
							isMatch=false;
							break;
						} catch (Exception e) {
							e.printStackTrace();
							isMatch=false;
							break;
						}
						
					}
					// The item is added once, on the first condition that matches.
					if(isMatch){
						result.add(equipment);
						break;
					}
				}
			}
			return result;
		}
		return src;
	}
	/**
	 * Replaces only the named list, and allLists and equipMap keep their entries.
	 */
	public void setGifts(List<Equipment> gifts) {
		this.gifts = gifts;
	}
	public void setSkills(List<Equipment> skills) {
		this.skills = skills;
	}
	public void setWeapons(List<Equipment> weapons) {
		this.weapons = weapons;
	}
	
	
}
