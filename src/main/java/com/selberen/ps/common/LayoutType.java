/*
 * Chooses which size preset LinearWidget applies: wrap both, fill width, fill height, or fill
 * both.
 */
package com.selberen.ps.common;

public enum LayoutType {
		WRAP,FULLWIDTH,FULLHEIGHT,FULL
}
