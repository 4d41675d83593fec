/*
 * City-list response whose data list can be sorted in place by the first character of each
 * CityUser's initial, then split into runs of equal initials. getGroupCity runs that sort itself
 * before grouping. Sorting looks only at the first character, while grouping compares whole
 * initial strings with equals.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesUnit extends BaseResponse {
	private static final long serialVersionUID = -5588166265438250676L;

	/**
	 * Starts as an empty list, so sortCity and getGroupCity work before any data is set, unless
	 * setData or the JSON supplies null.
	 */
	private ArrayList<CityUser> data = new ArrayList<CityUser>();

	public ArrayList<CityUser> getData() {
		return data;
	}

	public void setData(ArrayList<CityUser> data) {
		this.data = data;
	}

	/**
	 * Public flag set to true each time a qsort call finishes, including on a list with zero or
	 * one element; nothing in this class sets it back to false.
	 */
	public boolean isSorted = false;

	// quicksort by the first letter of the initial
	public void sortCity() {
		// end is size minus 1, so an empty list gives qsort(data, 0, -1), which only sets
		// isSorted.
		qsort(data, 0, data.size() - 1);
	}

	/**
	 * In-place partition sort keyed on getInitial().charAt(0), so every initial must be non-null
	 * and non-empty. The pivot is the element at start. j moves left past keys greater than or
	 * equal to the pivot's and fills the hole at i; i moves right past smaller keys and fills the
	 * hole at j. The pivot lands where they meet. Equal keys go right, so the order of equal keys
	 * is not kept. For example, with B, A, C the pivot is B, A moves to slot 0, and B lands in
	 * slot 1, giving A, B, C.
	 */
	void qsort(ArrayList<CityUser> list, int start, int end) {
		if (start < end) {
			int i = start, j = end;
			CityUser x = list.get(start);// pivot
			while (i < j) {
				while (i < j
						&& list.get(j).getInitial().charAt(0) >= x.getInitial()
								.charAt(0))
					j = j - 1;
				if (i < j)
					list.set(i++, list.get(j));
				while (i < j
						&& list.get(i).getInitial().charAt(0) < x.getInitial()
								.charAt(0))
					i = i + 1;
				if (i < j)
					list.set(j--, list.get(i));
			}
			list.set(i, x);
			qsort(list, start, i - 1);
			qsort(list, i + 1, end);
		}
		isSorted = true;
	}

	/**
	 * Sorts, then walks data once and opens a new inner list whenever an initial is not equal to
	 * the previous one. For example, initials A, A, B give [[A, A], [B]]. Empty data gives an
	 * empty outer list.
	 */
	public ArrayList<ArrayList<CityUser>> getGroupCity() {
		sortCity();
		ArrayList<ArrayList<CityUser>> tempList = new ArrayList<ArrayList<CityUser>>();
		for (int i = 0; i < data.size(); i++) {
			// The first element always opens the first group, which is why get(i) with i equal to
			// 0 addresses that group.
			if (i == 0) {
				tempList.add(new ArrayList<CityUser>());
				tempList.get(i).add(data.get(i));
			} else {
				if (!data.get(i).getInitial()
						.equals(data.get(i - 1).getInitial())) {
					tempList.add(new ArrayList<CityUser>());

				}
				tempList.get(tempList.size() - 1).add(data.get(i));
			}
		}
		return tempList;
	}
}
