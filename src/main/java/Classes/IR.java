/*
 * Holds one IR string with a getter, a setter and a labelled toString.
 */
package Classes;

public class IR {


    private String IR;

    public String getIR ()
    {
        return IR;
    }

    public void setIR (String IR)
    {
        this.IR = IR;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [IR = "+IR+"]";
    }


}
