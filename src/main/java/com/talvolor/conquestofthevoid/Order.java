/*
 * Holds one order: its kind as an int matching a Types ordinal, a destination point, or a unit or
 * planet target, depending on the constructor used. completed starts false.
 */
package com.talvolor.conquestofthevoid;

public class Order {

    public int type;
    public float xDest;
    public float yDest;

    public Unit target;
    public Planet invasionTarget;
    public Planet protectionTarget;

    public boolean completed;

    public enum Types
    {
        Movement,
        Attack,
        Invade,
        ProtectPlanet,
        Repair,
        Build,
        Patrol
    }

    public Order(int Type, float  x, float y)
    {
        xDest = x;
        yDest = y;
        type = Type;
    }

    public Order(int Type, Unit T)
    {
        type = Type;
        target = T;
    }

    public Order(int Type, Planet p)
    {
        type = Type;
        // The planet is stored only for Invade (2) or ProtectPlanet (3); any other type keeps
        // neither.
        if(type == Types.Invade.ordinal())
            invasionTarget = p;
        else if(type == Types.ProtectPlanet.ordinal())
            protectionTarget = p;
    }
}
