/*
 * Holds one manufacturer string with a getter and a setter. Its toString prints the value under a
 * fixed label.
 */
package Classes;

public class Manufacturer {


    private String Manufacturer;

    public String getManufacturer ()
    {
        return Manufacturer;
    }

    public void setManufacturer (String Manufacturer)
    {
        this.Manufacturer = Manufacturer;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Manufacturer = "+Manufacturer+"]";
    }

}
