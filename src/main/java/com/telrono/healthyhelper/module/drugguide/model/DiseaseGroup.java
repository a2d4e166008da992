/*
 * One serializable disease group: its id, name, parent id and image, plus its child entries.
 */
package com.telrono.healthyhelper.module.drugguide.model;

import java.io.Serializable;
import java.util.ArrayList;

//疾病分组
public class DiseaseGroup implements Serializable
{
	public int id;
	public String name;
	public int parentId;
	public String imageUrl;
	public ArrayList children;
	
	{
		// Created up front, so parsers can add children directly.
		children = new ArrayList();
	}
	
	public int getId()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
}
