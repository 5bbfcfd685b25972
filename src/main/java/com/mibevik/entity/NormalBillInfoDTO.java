package com.mibevik.entity;

/**
 * An ordinary invoice's details, as a NormalBillInfoResult lists them; nothing reads their fields.
 */
public class NormalBillInfoDTO {
}
