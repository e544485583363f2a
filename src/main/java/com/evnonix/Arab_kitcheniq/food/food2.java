package com.evnonix.Arab_kitcheniq.food;

/**
 * The food screen that MainActivity opens for every menu type whose id is not 1; nothing sets it
 * apart from food.
 */
public class food2 extends food {
}
