/*
 * Loads an STL mesh from a file into a TriangleList of flat vertex coordinates, three floats per
 * vertex and nine per facet, with facet normals dropped. doParsing takes the ASCII path when
 * ATFileUtil.isFileAscii reports text and the binary path otherwise; both collect floats into an
 * ATFloatArray and then build _data from it. The ASCII path looks for lines whose first word
 * starts with "vert" and parses the three numbers after it, while the binary path reads an 80-byte
 * header, a little-endian facet count and 50-byte facet records. Callers read the result through
 * getData after doParsing returns.
 */
package com.ixdavio.common.parser;

import com.ixdavio.common.algorithms.ATFloatArray;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATIOUtil;
import com.ixdavio.common.math.TriangleList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATParserSTL 
{
	/**
	 * Result of the last doParsing call; it holds an empty TriangleList when the file parsed but
	 * had no vertices.
	 */
	private TriangleList _data=null;
	
	/**
	 * Reads twelve floats from the buffer's current position, normal first and then three
	 * vertices, and appends only the nine vertex values, so xyzs grows by 9 per facet and the
	 * buffer advances 48 bytes. The index argument is not used.
	 */
	private void readFacetB(ByteBuffer in, int index, ATFloatArray xyzs) throws IOException
	{
	    float normalx,normaly,normalz,vertex1x,vertex1y,vertex1z,vertex2x,vertex2y,vertex2z,vertex3x,vertex3y,vertex3z;
	    
	    normalx=+in.getFloat();
	    normaly=+in.getFloat();
	    normalz=+in.getFloat();
	          
	    vertex1x=+in.getFloat();
	    vertex1y=+in.getFloat();
	    vertex1z=+in.getFloat();
	          
	    vertex2x=+in.getFloat();
	    vertex2y=+in.getFloat();
	    vertex2z=+in.getFloat();
	        
	    vertex3x=+in.getFloat();
	    vertex3y=+in.getFloat();
	    vertex3z=+in.getFloat();
	    
	    xyzs.add(vertex1x);
	    xyzs.add(vertex1y);
	    xyzs.add(vertex1z);
	    xyzs.add(vertex2x);
	    xyzs.add(vertex2y);
	    xyzs.add(vertex2z);
	    xyzs.add(vertex3x);
	    xyzs.add(vertex3y);
	    xyzs.add(vertex3z);	     
	}
	
	/**
	 * Expects 80 header bytes, a 4-byte little-endian facet count, then one 50-byte record per
	 * facet: 48 bytes of floats plus 2 trailing bytes.
	 */
	private void readBinaryFile(File file) throws Exception
	{
	    byte[] header= new byte[80];
	    byte[] countBytes= new byte[4];
	    
	    int Number_faces;
	    ATFloatArray xyzs=new ATFloatArray(10000);
	    
	    FileInputStream data=new FileInputStream(file);
	    ByteBuffer dataBuffer=null;

	    //Read the first 80 bytes (not useful)
	    if(80!=data.read(header))
	    {
	    	data.close();
	    	throw new Exception("Format Error: 80 bytes expected");
	    }
	    
	    //Read the next 4 bytes to know how many facets
	    data.read(countBytes);
	    
	    dataBuffer=ByteBuffer.wrap(countBytes);
	    dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    
	    // Example: the count bytes 2,0,0,0 read little-endian give 2 facets, so 100 record bytes
	    // are expected after byte 84.
	    Number_faces=dataBuffer.getInt();
	    
	    //each facet record takes 50 bytes (the 2 trailing bytes of the last one may be absent)
	    long facetBytes=(long)Number_faces*50;
	    long availableBytes=file.length()-84;
	    // Rejects negative counts and counts whose records cannot fit in the file; the +2 lets the
	    // last record lack its trailing bytes, and the Integer.MAX_VALUE bound keeps the array
	    // size below from overflowing. Example: a 184-byte file leaves 100 bytes, so 2 facets pass
	    // (100 <= 102) and 3 fail (150 > 102).
	    if(Number_faces<0 || facetBytes>availableBytes+2 || facetBytes>Integer.MAX_VALUE)
	    {
	    	data.close();
	    	throw new Exception("Format Error: facet count does not match file size");
	    }
	    
	    // The whole record block is read at once and wrapped little-endian so readFacetB can
	    // consume it float by float.
	    byte[] facetRecords= new byte[Number_faces*50];
	    data.read(facetRecords);       
	    data.close();
	    dataBuffer=ByteBuffer.wrap(facetRecords);
	    dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    
	    for (int i=0; i<Number_faces; i++) 
	    { 
	    	
	    	try 
	    	{
	    		readFacetB(dataBuffer, i,xyzs);

	    		//skip the 2 trailing bytes of each facet record
	    		if(i!=Number_faces-1)
	    		{
	    			dataBuffer.get();
	    			dataBuffer.get();
	    		}
	    	} 
	    	catch (IOException e)
	    	{
	    		System.out.println("Format Error: iteration number "+i);
	    		throw e;
	    	}
	     	
	     	    	
	    }		    
	    
	    // Reached only when no exception was thrown; after a failed read doParsing sets _data to
	    // null.
	    _data=new TriangleList();
	    // setSimpleTriangleXYZs is called only when at least one vertex was read; with zero facets
	    // _data stays an empty TriangleList.
	    if(xyzs.getSize()>0)
	    {
	    	_data.setSimpleTriangleXYZs(xyzs.getValues());
	    }
	  	    
	}
	
	/**
	 * Splits the text from startid into three space-separated tokens and appends each as a float.
	 * The start and end indexes fill in order: a non-space opens the next token only after a space
	 * has closed the one before, and the third token runs to the end of the line because end3
	 * starts at length. Example: "  1.0 2.5 -3" from 0 gives start1=2, end1=5, start2=6, end2=9,
	 * start3=10, so "1.0", "2.5" and "-3".
	 */
	private void parseXYZFromLine(String line,int startid,ATFloatArray xyzs)
	{
		int length=line.length();
		int start1=-1, end1=-1, start2=-1, end2=-1, start3=-1, end3=length;
		for(int i=startid;i<length;i++)
		{
			char ch=line.charAt(i);
			if(ch==' ')
			{
				if((start1>=0)&&(end1<0))
				{
					end1=i;
				}
				else if((start2>=0)&&(end2<0))
				{
					end2=i;
				}
			}
			else
			{
				//not space
				if(start1<0)
				{
					start1=i;
				}
				else if((end1>0)&&(start2<0))
				{
					start2=i;
				}
				else if((end2>0)&&(start3<0))
				{
					start3=i;
				}
			}
		}
		
		String s1=line.substring(start1, end1);
		String s2=line.substring(start2, end2);
		String s3=line.substring(start3, end3);
		
		float v1=Float.parseFloat(s1);
		float v2=Float.parseFloat(s2);
		float v3=Float.parseFloat(s3);
		
		xyzs.add(v1);
		xyzs.add(v2);
		xyzs.add(v3);
	}
	
	/**
	 * Returns the index of the "v" when the first non-space text of the line begins "vert", else
	 * -1; any other leading character, or fewer than five characters from the "v" to the end,
	 * gives -1. Example: "   vertex 1 2 3" returns 3, and the caller parses from 3+6, just past
	 * "vertex".
	 */
	private int getVertexIndexFromLine(String line)
	{
		if(line!=null)
		{
			int length=line.length();
			for(int i=0;i<length;i++)
			{
				char ch=line.charAt(i);
				if((ch==' ')||(ch=='v'))
				{
					if(ch=='v')
					{
						if(i>length-5)
						{
							return -1;
						}
						else
						{
							if((line.charAt(i+1)=='e')&&(line.charAt(i+2)=='r')&&(line.charAt(i+3)=='t'))
							{
								return i;
							}
							else
							{
								return -1;
							}
						}
					}
				}
				else
				{
					return -1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Reads the text line by line and collects coordinates from every vertex line; facet, loop and
	 * end lines are skipped because getVertexIndexFromLine returns -1 for them.
	 */
	private void loadFileInAsciiFormat(File file)
	{
		ATFloatArray xyzs=new ATFloatArray(10000);
		String line=null;
		LineNumberReader lnreader=null;
		try
		{
			FileReader freader=new FileReader(file);
			lnreader=new LineNumberReader(freader);
			while(true)
			{
				line=lnreader.readLine();
				if(line==null)
				{
					break;
				}
				else
				{
					int vid=this.getVertexIndexFromLine(line);
					if(vid>=0)
					{
						parseXYZFromLine(line,vid+6,xyzs);
					}
				}
			}
			freader.close();
			lnreader.close();
		}
		catch(Exception e)
		{
			// Any read or parse failure only closes the reader; the vertices gathered before it
			// are still turned into _data below.
			ATIOUtil.closeQuietly(lnreader);
		}
		
		_data=new TriangleList();
		if(xyzs.getSize()>0)
		{
			_data.setSimpleTriangleXYZs(xyzs.getValues());
		}
	}
	
	/**
	 * ASCII failures are absorbed inside loadFileInAsciiFormat, while a binary failure leaves
	 * _data null.
	 */
	public void doParsing(File file)
	{
		if(ATFileUtil.isFileAscii(file.getAbsolutePath()))
		{
			loadFileInAsciiFormat(file);
		}
		else
		{
			try
			{
				readBinaryFile(file);
			}
			catch(Exception e)
			{
				_data=null;
			}
		}
	}
	
	public void doParsing(String filename)
	{
		File file=new File(filename);
		this.doParsing(file);
	}
	
	/**
	 * Null until a parse has completed, and after a binary parse that failed.
	 */
	public TriangleList getData()
	{
		return _data;
	}
}
