/*
 * Groups six BasicDataBean lists, one per kind of history, each with its own getter and setter.
 * The lists are independent of each other, held by reference and null until set.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetDiseasesResp extends SimpleResp {
	/**
	 * 过敏史集合
	 */
	private ArrayList<BasicDataBean> AllergicHis;
	/**
	 * 家族史集合
	 */
	private ArrayList<BasicDataBean> FamilyHis;
	/**
	 * 婚史集合
	 */
	private ArrayList<BasicDataBean> MaritalHis;
	/**
	 * 月经史集合
	 */
	private ArrayList<BasicDataBean> MenstrualHis;
	/**
	 * 既往史集合
	 */
	private ArrayList<BasicDataBean> PastHis;
	/**
	 * 个人史集合
	 */
	private ArrayList<BasicDataBean> PersonHis;


	public ArrayList<BasicDataBean> getAllergicHis() {
		return AllergicHis;
	}


	/**
	 * The assignment works without this. only because the parameter starts lowercase while the
	 * field starts uppercase; giving them the same name would turn it into a self-assignment that
	 * leaves the field null.
	 */
	public void setAllergicHis(ArrayList<BasicDataBean> allergicHis) {
		AllergicHis = allergicHis;
	}


	public ArrayList<BasicDataBean> getFamilyHis() {
		return FamilyHis;
	}


	/**
	 * Same case rule as setAllergicHis: the lowercase parameter is what keeps this from assigning
	 * the parameter to itself.
	 */
	public void setFamilyHis(ArrayList<BasicDataBean> familyHis) {
		FamilyHis = familyHis;
	}


	public ArrayList<BasicDataBean> getMaritalHis() {
		return MaritalHis;
	}


	public void setMaritalHis(ArrayList<BasicDataBean> maritalHis) {
		MaritalHis = maritalHis;
	}


	public ArrayList<BasicDataBean> getMenstrualHis() {
		return MenstrualHis;
	}


	public void setMenstrualHis(ArrayList<BasicDataBean> menstrualHis) {
		MenstrualHis = menstrualHis;
	}


	public ArrayList<BasicDataBean> getPastHis() {
		return PastHis;
	}


	/**
	 * Relies on the same case difference; the field keeps its capitalized name while the accessors
	 * use the usual camel case.
	 */
	public void setPastHis(ArrayList<BasicDataBean> pastHis) {
		PastHis = pastHis;
	}


	public ArrayList<BasicDataBean> getPersonHis() {
		return PersonHis;
	}


	public void setPersonHis(ArrayList<BasicDataBean> personHis) {
		PersonHis = personHis;
	}
}
