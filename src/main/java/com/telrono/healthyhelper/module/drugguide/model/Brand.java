/*
 * Serializable drug brand with public id, name and image URL, read through getters.
 */
package com.telrono.healthyhelper.module.drugguide.model;

import java.io.Serializable;

//药品品牌
public class Brand implements Serializable
{
	public int id;
	public String name;
	public String imageUrl;
	
	public int getId()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
}
