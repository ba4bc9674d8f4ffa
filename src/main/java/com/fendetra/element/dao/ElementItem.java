/*
 * Holds one moving sprite's position, per-tick speed and width; the renderer changes x, y and
 * speed each tick, while width stays fixed after construction.
 */
package com.fendetra.element.dao;

public class ElementItem {
    private float x;
    private float y;
    private int index;
    /**
     * Pixels moved per animation tick; the renderer adds it for left items and subtracts it for
     * right items.
     */
    private float speed;
    private float width;

    public ElementItem() {
    }

    public ElementItem(float x, float y, int index, float speed, float width) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.speed = speed;
        this.width = width;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getWidth() {
        return this.width;
    }
}
