package com.britera.LRU;

/**
 * 文件缓存（BRITERA_Camera 只持有此类型的字段，未使用任何成员）
 */
public class BRITERA_FileCache {
}
