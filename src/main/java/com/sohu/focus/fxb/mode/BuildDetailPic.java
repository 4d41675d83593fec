/*
 * Picture-detail response. Its data holds a total picture count and a list of per-type groups,
 * each with a type code, type name, count, sort index and a list of description and URL pairs.
 * getShowingPicUrl narrows the groups to those to display. All three nested classes are
 * Serializable and skip unknown JSON keys.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildDetailPic extends BaseResponse {
	private static final long serialVersionUID = 6911902707738456447L;

	private BuildDetailPicData data;

	public BuildDetailPicData getData() {
		return data;
	}

	public void setData(BuildDetailPicData data) {
		this.data = data;
	}

	/**
	 * Payload under data; details starts as an empty list, so getShowingPicUrl can loop without a
	 * null check unless setDetails or the JSON supplies null.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BuildDetailPicData implements Serializable {
		private static final long serialVersionUID = 4659611108837017878L;

		// 图片总个数
		private int picCount;
		// 分类图片详细信息
		private ArrayList<SubBuildDetailPic> details = new ArrayList<>();

		public int getPicCount() {
			return picCount;
		}

		public void setPicCount(int picCount) {
			this.picCount = picCount;
		}

		public ArrayList<SubBuildDetailPic> getDetails() {
			return details;
		}

		public void setDetails(ArrayList<SubBuildDetailPic> details) {
			this.details = details;
		}

		/**
		 * Builds a new list and leaves details untouched. It keeps groups that are non-null and
		 * whose picCount is not zero. For example, groups with counts 3 and 0, a null entry and a
		 * group with count 5 give a list of the 3 and 5 groups. Only zero is excluded, so a
		 * negative count is kept. The test uses the group's own picCount, not the size of its
		 * picInfos.
		 */
		public ArrayList<SubBuildDetailPic> getShowingPicUrl() {
			ArrayList<SubBuildDetailPic> getShowingPicUrl = new ArrayList<>();
			for (int i = 0; i < details.size(); i++) {
				SubBuildDetailPic type = details.get(i);
				if (type != null && type.getPicCount() != 0) {
					getShowingPicUrl.add(type);
				}
			}
			return getShowingPicUrl;
		}
	}

	/**
	 * One picture group; its picCount is what getShowingPicUrl filters on, independent of how many
	 * entries picInfos actually holds.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SubBuildDetailPic implements Serializable {
		private static final long serialVersionUID = 4611611108837017878L;

		// 图片类型
		private int type;
		// 图片类型名
		private String typeName;
		// 图片个数
		private int picCount;
		// 排序
		private int index;
		// 具体图片信息
		private ArrayList<BuildDetailPictureBean> picInfos = new ArrayList<>();

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public int getPicCount() {
			return picCount;
		}

		public void setPicCount(int picCount) {
			this.picCount = picCount;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public ArrayList<BuildDetailPictureBean> getPicInfos() {
			return picInfos;
		}

		public void setPicInfos(ArrayList<BuildDetailPictureBean> picInfos) {
			this.picInfos = picInfos;
		}

	}

	// picDesc (图片描述)
	// picUrl (图片的url地址)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BuildDetailPictureBean implements Serializable {
		/**
		 * Each entry pairs a description with an image address, both kept as Strings.
		 */
		private static final long serialVersionUID = 4611611108837017131L;

		/* 图片描述 */
		private String picDesc;
		/* 地址 */
		private String picUrl;

		public String getPicDesc() {
			return picDesc;
		}

		public void setPicDesc(String picDesc) {
			this.picDesc = picDesc;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

	}

}
