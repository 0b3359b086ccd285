/*
 * Models one ship in the game: building its sprite and stats for one of four hull types, taking
 * move or attack orders, and advancing one simulation step per Update call. Update first ticks the
 * attack cooldown and a rare hit-point regeneration, then runs the current order: it steps the
 * sprite toward a point and turns it to face that point. Orders are of four kinds: move, attack a
 * unit, invade a planet, or guard a planet. The results reach the rest of the game through public
 * fields such as firing, hp and planetConqueredEvent rather than return values.
 */
package com.talvolor.conquestofthevoid;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.math.MathUtils;

public class Unit {
    /**
     * Queue of orders; Update never reads it and acts only on currentOrder.
     */
    public LinkedList<Order> orders = new LinkedList<Order>();

    public Order currentOrder;
    public Color color;
    public boolean selected;

    public Sprite sprite;
    public Sprite selectionIndicator;
    public int ID;

    public boolean firing;
    public int attackCooldown;
    public int attackCooldownAmount;
    /**
     * Not read by any code in this class; each Init method sets hp and maxHp itself.
     */
    protected final int MAX_HEALTH = 4;
    public int hp;
    public int maxHp;

    public boolean colliding = false;

    /**
     * Working target for attack, invade and guard orders, refreshed from the target's sprite on
     * every Update.
     */
    public float xDest, yDest;
    public float speed;
    public float attackRange;
    //Rotation
    public float pX, pY, pRotationRad, pRotationDegrees;
    /**
     * Sprite position from before the current step, written only while an order is active.
     */
    public float lastX, lastY;
    public Random random = new Random();

    public int faction;
    public Faction f;
    public boolean planetConqueredEvent = false;
    /**
     * The ID picks the hull type, and the Init method for that type creates the sprite and sets
     * the stats. Only IDs 0 to 3 assign a sprite, which the rotation-centre call below needs.
     */
    public Unit(MainActivity activity, int id, Color c, Faction fc) {
        ID = id;
        color = c;
        f = fc;
        switch (ID){
            case 0:
                InitFighter(activity);
                break;
            case 1:
                InitInvasionShip(activity);
                break;
            case 2:
                InitFrigate(activity);
                break;
            case 3:
                InitCruiser(activity);
                break;
        }

        // Centring the rotation makes the setRotation calls in Update turn the ship in place.
        sprite.setRotationCenter(sprite.getWidth()/2, sprite.getHeight()/2);
    }

    /**
     * Sizes scale with screen width. For a width of 1280 the fighter is 50 by 50 and its selection
     * ring is 80 across. It fires once per 100 updates.
     */
    public void InitFighter(MainActivity activity){
        float width = activity.width;
        sprite = activity.createFighter();
        selectionIndicator = activity.createCircleSelection();
        sprite.setWidth(width/25.6f);
        sprite.setHeight(width/25.6f);
        selectionIndicator.setWidth(width/16);
        selectionIndicator.setHeight(width/16);
        speed = 2.50f;
        attackRange = 200;
        attackCooldownAmount = 100;
        hp = 4;
        maxHp = 4;
    }

    /**
     * It has no attack range, and it starts at 3 of 6 hit points, so regeneration can raise it.
     * The ring is 1.4 times the sprite height; at width 1280 that is 80 × 1.4 = 112.
     */
    public void InitInvasionShip(MainActivity activity){
        float width = activity.width;
        sprite = activity.createInvasionShip();
        selectionIndicator = activity.createCircleSelection();
        sprite.setWidth(width/25.6f);
        sprite.setHeight(width/16f);
        selectionIndicator.setWidth(sprite.getHeight() * 1.4f);
        selectionIndicator.setHeight(sprite.getHeight() * 1.4f);
        speed = .5f;
        attackRange = 0;
        attackCooldownAmount = 100;
        hp = 3;
        maxHp = 6;
    }

    /**
     * At width 1280 the frigate is 60 by 100 with a 140 ring. Its cooldown of 25 lets it fire four
     * times as often as a fighter.
     */
    public void InitFrigate(MainActivity activity){
        float width = activity.width;
        sprite = activity.createFrigate();
        selectionIndicator = activity.createCircleSelection();
        sprite.setWidth(width/21.3333333f);
        sprite.setHeight(width/12.8f);
        selectionIndicator.setWidth(sprite.getHeight() * 1.4f);
        selectionIndicator.setHeight(sprite.getHeight() * 1.4f);
        speed = 2.00f;
        attackRange = 200;
        attackCooldownAmount = 25;
        hp = 8;
        maxHp = 8;
    }

    /**
     * At width 1280 the cruiser is 80 by 140 with a 196 ring. Its cooldown of 5 makes it the
     * fastest-firing hull, and it has the most hit points, 16.
     */
    public void InitCruiser(MainActivity activity){
        float width = activity.width;
        sprite = activity.createCruiser();
        selectionIndicator = activity.createCircleSelection();
        sprite.setWidth(width/16f);
        sprite.setHeight(width/9.142858f);
        selectionIndicator.setWidth(sprite.getHeight() * 1.4f);
        selectionIndicator.setHeight(sprite.getHeight() * 1.4f);
        speed = 1.50f;
        attackRange = 200;
        attackCooldownAmount = 5;
        hp = 16;
        maxHp = 16;
    }

    /**
     * Removes the modifiers and update handlers attached to the sprite, so the engine stops
     * animating or updating it.
     */
    public void clean(){
        sprite.clearEntityModifiers();
        sprite.clearUpdateHandlers();
    }

    /**
     * Replaces any current order rather than queueing it.
     */
    public void AddAttackOrder(Unit tar){
        // order type 1: attack
        currentOrder = new Order(1, tar);
    }

    public void SetDestination(float xD, float yD) {
        // order type 0: move
        currentOrder = new Order(0, xD, yD);
    }

    /**
     * Meant to be called once per game tick; all distances and speeds are per call.
     */
    public void Update(){
        // The cooldown counts down to zero and stops there; the attack branch fires only at zero
        // or below.
        if(attackCooldown > 0){
            attackCooldown--;
        }

        //occasionally regenerate one hit point
        if(random.nextInt(1000) == 0){
            // The chance is 1 in 1000 per call, and hp never goes past maxHp.
            if(hp < maxHp) {
                hp++;
            }
        }

        if(currentOrder != null){
            lastX = sprite.getX();
            lastY = sprite.getY();
            if(currentOrder.type == 0){
                // Movement steps each axis by speed on its own, so a diagonal move covers speed on
                // both x and y in one call. The order ends once the sprite corner is within 5 of
                // the destination.
                if (Math.hypot((sprite.getX() - currentOrder.xDest), (sprite.getY() - currentOrder.yDest)) > 5) {
                    if (currentOrder.xDest > sprite.getX()) {
                        sprite.setX((sprite.getX() + speed));
                    } else if (currentOrder.xDest < sprite.getX()) {
                        sprite.setX((sprite.getX() - speed));
                    }
                    if (currentOrder.yDest > sprite.getY()) {
                        sprite.setY((sprite.getY() + speed));
                    } else if (currentOrder.yDest < sprite.getY()) {
                        sprite.setY((sprite.getY() - speed));
                    }
                    // Skipping the turn when very close keeps the heading from being worked out
                    // from a tiny offset, which could spin the ship.
                    if (Math.hypot((sprite.getX()  - currentOrder.xDest), (sprite.getY() - currentOrder.yDest)) > 3.5) {
                        pX = currentOrder.xDest - (sprite.getX() + sprite.getWidth()/2);
                        pY = -(currentOrder.yDest - (sprite.getY() + sprite.getHeight()/2));
                        // atan2(x, y) with y negated measures clockwise from straight up on a
                        // y-down screen. A point to the right gives atan2(positive, 0) = 90
                        // degrees; a point above gives 0 degrees.
                        pRotationRad = (float) Math.atan2(pX, pY);
                        pRotationDegrees = MathUtils.radToDeg(pRotationRad);
                        sprite.setRotation(pRotationDegrees);
                    }
                }else{
                    currentOrder = null;
                }
            }else if (currentOrder.type == 1) {
                // A missing target, or one whose hp has reached zero or below, drops the order.
                if(currentOrder.target != null) {
                    if(currentOrder.target.hp <= 0 ){
                        currentOrder = null;
                    }else {
                        xDest = currentOrder.target.sprite.getX();
                        yDest = currentOrder.target.sprite.getY();
                        // Outside attack range the ship closes in with the same per-axis step used
                        // for moves. Inside range it only turns and fires.
                        if (Math.hypot((sprite.getX() - xDest), (sprite.getY() - yDest)) > attackRange) {
                            if (xDest > sprite.getX()) {
                                sprite.setX((sprite.getX() + speed));
                            } else if (xDest < sprite.getX()) {
                                sprite.setX((sprite.getX() - speed));
                            }
                            if (yDest > sprite.getY()) {
                                sprite.setY((sprite.getY() + speed));
                            } else if (yDest < sprite.getY()) {
                                sprite.setY((sprite.getY() - speed));
                            }
                            if (Math.hypot((sprite.getX()  - xDest), (sprite.getY() - yDest)) > 3.5) {
                                pX = xDest - (sprite.getX() + sprite.getWidth()/2);
                                pY = -(yDest - (sprite.getY() + sprite.getHeight()/2));
                                pRotationRad = (float) Math.atan2(pX, pY);
                                pRotationDegrees = MathUtils.radToDeg(pRotationRad);
                                sprite.setRotation(pRotationDegrees);
                            }
                        } else {
                            //rotate to face target
                            pX = xDest - (sprite.getX() + sprite.getWidth()/2);
                            pY = -(yDest - (sprite.getY() + sprite.getHeight()/2));
                            pRotationRad = (float) Math.atan2(pX, pY);
                            pRotationDegrees = MathUtils.radToDeg(pRotationRad);
                            sprite.setRotation(pRotationDegrees);
                            //in range, fire
                            if (attackCooldown <= 0) {
                                // Update sets firing but nothing in this class clears it; each
                                // shot also restarts the cooldown.
                                firing = true;
                                attackCooldown = attackCooldownAmount;
                            }
                        }
                    }
                }else{
                    currentOrder = null;
                }
            } else if (currentOrder.type == 2) {
                // A null invasion target leaves the order in place and does nothing, unlike the
                // attack branch, which clears its order.
                if(currentOrder.invasionTarget != null) {
                    if(currentOrder.invasionTarget.sprite == null){
                        // Returning here ends the whole Update call, after the cooldown and
                        // regeneration steps have already run.
                        return;
                    }
                    // The aim point is a third of the way into the planet from its corner.
                    xDest = currentOrder.invasionTarget.sprite.getX() + currentOrder.invasionTarget.sprite.getWidth()/3;
                    yDest = currentOrder.invasionTarget.sprite.getY() + currentOrder.invasionTarget.sprite.getHeight()/3;
                    if (currentOrder.invasionTarget.faction == faction) {
                        // Marks the order done once the planet already belongs to this unit's
                        // faction, but the ship still keeps moving toward it below.
                        currentOrder.completed = true;
                    }
                    if (Math.hypot((sprite.getX() - xDest), (sprite.getY() - yDest)) > .5) {
                        if (xDest > sprite.getX()) {
                            sprite.setX((sprite.getX() + speed));
                        } else if (xDest < sprite.getX()) {
                            sprite.setX((sprite.getX() - speed));
                        }
                        if (yDest > sprite.getY()) {
                            sprite.setY((sprite.getY() + speed));
                        } else if (yDest < sprite.getY()) {
                            sprite.setY((sprite.getY() - speed));
                        }
                        if (Math.hypot((sprite.getX() - xDest), (sprite.getY() - yDest)) > 3.5) {
                            pX = xDest - (sprite.getX() + sprite.getWidth() / 2);
                            pY = -(yDest - (sprite.getY() + sprite.getHeight() / 2));
                            pRotationRad = (float) Math.atan2(pX, pY);
                            pRotationDegrees = MathUtils.radToDeg(pRotationRad);
                            sprite.setRotation(pRotationDegrees);
                        }
                    }else{
                        // On arrival the planet takes this unit's faction and colour and joins the
                        // faction's planet list. The ship's hp is set to zero, so it is used up by
                        // the landing.
                        currentOrder.invasionTarget.faction = faction;
                        currentOrder.invasionTarget.sprite.setColor(color);
                        f.planets.add(currentOrder.invasionTarget);
                        hp = 0;
                        planetConqueredEvent = true;
                    }
                }
            }else if (currentOrder.type == 3){
                // Guard orders use the planet's corner. The ship closes to 25 and then holds
                // position.
                xDest = currentOrder.protectionTarget.sprite.getX();
                yDest = currentOrder.protectionTarget.sprite.getY();
                // Inside 25 units of the planet's corner the unit stops moving.
                if (Math.hypot((sprite.getX()  - xDest), (sprite.getY()  - yDest)) > 25) {
                    if (xDest > sprite.getX()) {
                        sprite.setX((sprite.getX() + speed));
                    } else if (xDest < sprite.getX()) {
                        sprite.setX((sprite.getX() - speed));
                    }
                    if (yDest > sprite.getY()) {
                        sprite.setY((sprite.getY() + speed));
                    } else if (yDest < sprite.getY()) {
                        sprite.setY((sprite.getY() - speed));
                    }
                    if (Math.hypot((sprite.getX()  - xDest), (sprite.getY()  - yDest)) > 3.5) {
                        pX = xDest - (sprite.getX()  + sprite.getWidth() / 2);
                        pY = -(yDest - (sprite.getY()  + sprite.getHeight() / 2));
                        pRotationRad = (float) Math.atan2(pX, pY);
                        pRotationDegrees = MathUtils.radToDeg(pRotationRad);
                        sprite.setRotation(pRotationDegrees);
                    }
                }else{
                    // About once in 50 calls, the working target is shifted by up to 50 on each
                    // axis.
                    if(random.nextInt(50) == 1) {
                        xDest += (random.nextInt(101) - 50);
                        yDest += (random.nextInt(101) - 50);
                    }
                }
            }
        }
    }
}
