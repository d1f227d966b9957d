/*
 * Holds an ordered list of integer ids and stores it through YiPrefsKeeper under the prefs name
 * "compare_list". save writes the ids as a JSON array string under the key "list", restore reads
 * that string back, and add, del and setList change the list in memory between those calls.
 */
package com.dalvitec.military.entity;

import android.content.SharedPreferences;

import com.dalvitec.support.utils.YiPrefsKeeper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CompareList implements YiPrefsKeeper.YiPrefsKeepable {

	private List<Integer> mList = new ArrayList<Integer>();
	
	@Override
	public void save(SharedPreferences.Editor editor) {
		JSONArray array = new JSONArray();
		for(Integer id:mList) {
			array.put(id);
		}
		editor.putString("list", array.toString());
	}

	@Override
	public void restore(SharedPreferences prefs) {
		String listStr = prefs.getString("list", null);
		try {
			if(listStr != null) {
				JSONArray array = new JSONArray(listStr);
				// The list is cleared only after the stored string parses as a JSON array, so a
				// missing key leaves the current list as it was.
				mList.clear();
				for(int i = 0;i < array.length();i++) {
					Integer id = array.getInt(i);
					if(!mList.contains(id)) {
						mList.add(id);
					}
				}
			}
		}catch(Exception e) {}
	}


	@Override
	public String getPrefsName() {
		return "compare_list";
	}
	
	public List<Integer> getCompareList(){
		List<Integer> list = new ArrayList<Integer>();
		list.addAll(mList);
		return list;
	}
	
	public void setList(List<Integer> list) {
		if(list != null) {
			mList.clear();
			mList.addAll(list);
		}
	}
	
	public void add(Integer id) {
		if(!mList.contains(id)) {
			mList.add(id);
		}
	}
	
	public void del(Integer id) {
		// Because the argument is an Integer, this calls remove(Object), so it removes the
		// matching id and not the element at that index.
		mList.remove(id);
	}
	
	public boolean contains(Integer id) {
		return mList.contains(id);
	}

}
