/*
 * Describes one popup menu entry. It defaults to the label "name" and the ic_launcher drawable,
 * and starts unchosen with its icon hidden. compareTo treats all entries as equal.
 */
package com.dorvonix.mode;

import com.umeng.update.R;

public class PopMenuMode extends BaseMode implements Comparable<PopMenuMode>{

	private static final long serialVersionUID = 1L;
	public String name = "name";
	public int iconresid = R.drawable.ic_launcher;
	public boolean ischoose = false;
	public boolean showicon = false;
	public int number;// 消息数目
	public int type;// 1专辑等查询 2排行 3分类
	public int value;// 值
	
	@Override
	public int compareTo(PopMenuMode another) {
		return 0;
	}

}
