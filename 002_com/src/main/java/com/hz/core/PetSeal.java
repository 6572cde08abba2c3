package com.hz.core;

import com.hz.actor.MyPet;

/** 宠物封印 One way of sealing a pet into a skill book (the rows of the seal popup, sub type 73). */
public class PetSeal {

	public int type;
	public int moneyvalue;
	public byte moneytype;
	public int rate;
	public String name = "";
	public MyPet pet;
}
