/*
 * Holds an upload response whose data payload carries the URL of the uploaded image.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResponse extends BaseResponse {

	private static final long serialVersionUID = 2685700218885327409L;
	
	private UploadResponseData data;

	public UploadResponseData getData() {
		return data;
	}

	public void setData(UploadResponseData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UploadResponseData implements Serializable{

		private String image_url;

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}
}
