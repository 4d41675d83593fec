/*
 * Describes one image by its path, id, time and two flags, and matches images by path.
 */
package com.sohu.focus.fxb.mode;

import java.io.Serializable;

/**
 * 单个图片的模型
 */
public class SingleImageModel implements Serializable {
    public String path;
    public boolean isPicked;
    public long date;// 图片时间
    public long id;
    public boolean isCan;


    public SingleImageModel (String path,boolean isPicked,long date,long id,boolean isCan){
        this.path = path;
        this.isPicked=isPicked;
        this.date=date;
        this.id=id;
        this.isCan=isCan;
    }
    public SingleImageModel (){

    }

	/**
	 * 判断路径是否为该图片（忽略大小写）
	 *
	 * @param path
	 */
	public boolean isThisImage(String path) {
		return this.path.equalsIgnoreCase(path);
	}
}
