package com.zennovex.zyon;

import A0.X_2;

@X_2(parameters = 0)
@j6.c_2
public final class MyAppGlideModule extends F6.a_2
{
    public static final int stable = 8;

    public MyAppGlideModule()
    {
        // Passes 0 to the superclass constructor and adds no state of its own.
        super(0);
    }
}
