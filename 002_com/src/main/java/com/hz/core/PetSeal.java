package com.hz.core;

import com.hz.actor.MyPet;

/**
 * 宠物封印
 * 
 * One way of sealing a pet into a skill book (the rows of the seal popup, sub type 73): its id
 * (type), the price (moneyvalue in moneytype: 11 KNB, 12 Lá, 13 Bạc), the success rate in percent
 * and its name, for the pet being sealed. MyPet reads and sends it.
 */
public class PetSeal {

	public int type;
	public int moneyvalue;
	public byte moneytype;
	public int rate;
	public String name = "";
	public MyPet pet;
}
