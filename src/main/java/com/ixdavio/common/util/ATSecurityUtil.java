package com.ixdavio.common.util;

public class ATSecurityUtil 
{
	/**
	 * Shifts char i by i+22, then adds the offset to the first half and subtracts it from the last
	 * half; an odd middle char gets no offset. The two half shifts cancel in the sum, so decrypt
	 * recomputes the same offset. Example: "12" gives 71,73, total 144, offset 4, result "KE".
	 * Input must be shorter than 128 chars.
	 */
	public static String encryptShortDigitalString(String digits)
	{
		final int len=digits.length();
		char[] buffer=new char[4*32];
		int counter=0;
		int total=0;
		
		//increase every digit with a positive number
		for(int i=0;i<len;i++)
		{
			char ch=digits.charAt(i);
			ch=(char) ((i+22)+ch);
			buffer[counter]=ch;
			total=total+buffer[counter];
			counter++;
		}
		
		//derive the offset from the sum of the characters
		int offset=total%5;
		if(offset==0)
		{
			offset=total%7;
		}
		if(offset==0)
		{
			offset=1;
		}
		
		//every digit increase with the offset from the begning to the middle, decrease with the offset from the middle to the end
		int hs=len/2;
		for(int i=0;i<hs;i++)
		{
			buffer[i]+=offset;
		}
		for(int i=0;i<hs;i++)
		{
			buffer[len-i-1]-=offset;
		}
		
		buffer[counter]='\0';
		
		return new String(buffer,0,counter);
	}
	
	/**
	 * Reverses encryptShortDigitalString; the offset comes from the sum of the encrypted chars,
	 * which equals the pre-offset sum.
	 */
	public static String decryptShortDigitalString(String letters)
	{
		final int len=letters.length();
		char[] buffer=new char[4*32];
		int total=0;
		
		for(int i=0;i<len;i++)
		{
			char ch=letters.charAt(i);
			buffer[i]=ch;
			total=total+buffer[i];
		}
		
		//derive the offset from the sum of the characters
		int offset=total%5;
		if(offset==0)
		{
			offset=total%7;
		}
		if(offset==0)
		{
			offset=1;
		}
		
		//every digit decrease with the offset from the begning to the middle, increase with the offset from the middle to the end
		int hs=len/2;
		for(int i=0;i<hs;i++)
		{
			buffer[i]-=offset;
		}
		for(int i=0;i<hs;i++)
		{
			buffer[len-i-1]+=offset;
		}
		
		//decrease every digit with a positive number
		int counter=0;
		for(int i=0;i<len;i++)
		{
			char ch=buffer[i];
			ch=(char) (ch-(i+22));
			buffer[i]=ch;
			counter++;
		}
		
		buffer[counter]='\0';
		return new String(buffer,0,counter);
	}
}
