/*
 * Holds one mutable button name string; toString prints it inside a bracketed label.
 */
package Classes;

/**
 * Holds one button name.
 */
public class Name {


    private String NAME;

    public String getNAME ()
    {
        return NAME;
    }

    public void setNAME (String NAME)
    {
        this.NAME = NAME;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [NAME = "+NAME+"]";
    }


}
