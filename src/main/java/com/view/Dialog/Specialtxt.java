/*
 * Holds a start offset and a length, both -1 until assigned.
 */
package com.view.Dialog;

/**
 * 特殊字段
 */
public class Specialtxt
{
    public int start = -1;
    
    public int length = -1;
    
}
