/*
 * Reports whether no element of an int array equals -1; an empty array passes and null throws.
 */
package com.ralredor.tvlive.utils;

public class IntArrayUtil
{
    public IntArrayUtil()
    {
    }

    public static boolean isAllValid(int[] array)
    {
        boolean result = true;

        for(int i : array)
        {
            if(i == -1)
            {
                result =  false;
                break;
            }
        }
        return result;
    }
}
