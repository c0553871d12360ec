package com.jalnefen.boxuninspect.model.entity;

/**
 * Result of the calls whose answer carries no data (password change, deposit).
 */
public class BaseEntity {
}
