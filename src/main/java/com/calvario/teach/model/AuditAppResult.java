package com.calvario.teach.model;

/**
 * 审查包所对应的返回类
 */
public class AuditAppResult {
    // 0——非审查包 1——审查包
    public int result;
}
