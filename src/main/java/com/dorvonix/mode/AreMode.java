/*
 * Tree node linked upward by parent and downward by sublist, ordered ascending by sort.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class AreMode extends BaseMode implements Comparable<AreMode>{
	private static final long serialVersionUID = 1L;
	public String name;
	public int id;
	public int parent_id;
	public int sort;
	public boolean isselected=false;
	
	public AreMode parent;
	public List<AreMode> sublist=new ArrayList<AreMode>();

	
	@Override
	public String toString(){
		return id+"_"+name;
	}
	
	/**
	 * Copies children in list order; returns null only when sublist was set to null.
	 */
	public AreMode[] getSubListToArray(){
		AreMode[] array;
		if(sublist==null){
			array=null;
		}else{
			array=new AreMode[sublist.size()];
			for(int i=0;i<sublist.size();i++){
				array[i]=sublist.get(i);
			}
		}

		return array;
	}
	
	@Override
	public int compareTo(AreMode another) {
		// Sort 3 against sort 5 gives -2, so the 3 comes first.
		return this.sort-another.sort;
	}

}
