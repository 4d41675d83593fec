/*
 * Orders items by their initial string. Equal initials compare as 0, "@" sorts before everything
 * and "#" after everything. Any other pair uses String.compareTo.
 */
package com.sohu.focus.fxb.widget.grouplist;

import java.util.Comparator;

/**
 *
 * 按首字母排序，@排在最前，#排在最后
 */
public class PinyinComparator implements Comparator<BaseSortMode> {

	@Override
	public int compare(BaseSortMode o1, BaseSortMode o2) {
	    if (o1.getInitial().equals(o2.getInitial())) {
	        return 0;
	    }
	    if (o1.getInitial().equals("@")|| o2.getInitial().equals("#")){
	        return -1;
	    }else  if (o1.getInitial().equals("#")|| o2.getInitial().equals("@")){
                   return 1;
               }else {
                   return o1.getInitial().compareTo(o2.getInitial());
               }
		
	}

}
