/*
 * Holds six text fields for one drug entry, each with a plain getter and setter. As a
 * Serializable, an instance can be written with Java serialization.
 */
package com.telrono.healthyhelper.module.drugguide.model;

import java.io.Serializable;

public class DrugInfo implements Serializable{
	/**
	 * Every field starts as null until its setter is called.
	 */
	private String name;
	private String function;
	private String usage;
	private String dosage;
	private String sideEffects;
	private String notes;
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getFunction()
	{
		return function;
	}
	public void setFunction(String function)
	{
		this.function = function;
	}
	public String getUsage()
	{
		return usage;
	}
	public void setUsage(String usage)
	{
		this.usage = usage;
	}
	public String getDosage()
	{
		return dosage;
	}
	public void setDosage(String dosage)
	{
		this.dosage = dosage;
	}
	public String getSideEffects()
	{
		return sideEffects;
	}
	public void setSideEffects(String sideEffects)
	{
		this.sideEffects = sideEffects;
	}
	public String getNotes()
	{
		return notes;
	}
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
}
