package com.syralor.tfb.util;

/** 字符类别. **/
public enum CharType {
	/** 中文. **/
	chinese, 
	/** 英文字符. **/
	english, 
	/** 数字. **/
	number;
}
