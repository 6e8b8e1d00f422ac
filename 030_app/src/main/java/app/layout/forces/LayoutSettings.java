/*
 * Holds the five force parameters of a force-directed layout, node, edge, center, gravity and
 * damping, each with a curve, a strength and a range from 0 to a maximum, and publishes them to a
 * ControlPanel. The create methods choose the Force inside the node, edge, center and gravity
 * parameters and can be overridden; the node force is built in a field initializer, before the
 * constructor creates the rest. The step accessors cast those forces to PowerForce and EdgeForce,
 * so a subclass that swaps the forces must override them as well. applyPreset maps one value onto
 * gravity strength and both exponents.
 */
package app.layout.forces;

import app.graph.Group;

public class LayoutSettings extends BaseSettings {

    
    /**
     * Created during field initialization, so createNodeForce runs before the constructor body and
     * before any subclass constructor.
     */
    ForceParameter nodeForce=new ForceParameter(createNodeForce(), ForceParameter.DEFAULT_MODE, 0, 50);
    ForceParameter edgeForce;
    ForceParameter centerForce;
    ForceParameter dampingForce;
    ForceParameter gravityForce;
 
 /**
  * Static, so one value applies to every layout; the forces in this package read it inside their
  * loops and switches.
  */
 public static boolean debugFlag;
    
    public LayoutSettings() {
        edgeForce=new ForceParameter(createEdgeForce(), ForceParameter.DEFAULT_MODE, 0, 50);
        // Center may range up to 200, gravity up to 10000 and damping up to 1, against 50 for node
        // and edge.
        centerForce=new ForceParameter(createCenterForce(), ForceParameter.DEFAULT_MODE, 0, 200);
        gravityForce = new ForceParameter(createGravityForce(), ForceParameter.DEFAULT_MODE, 0, 10000);
        dampingForce= new ForceParameter(new DampingForce(), ForceParameter.DEFAULT_MODE, 0, 1);
        
        nodeForce.setCurve(ForceParameter.STANDARD_CURVE);
        nodeForce.setStrength(1);
        edgeForce.setCurve(ForceParameter.STANDARD_CURVE);
        edgeForce.setStrength(1);
        centerForce.setCurve(ForceParameter.CENTER_CURVE);
        centerForce.setStrength(.3);
        gravityForce.setCurve(ForceParameter.STANDARD_CURVE);
        gravityForce.setStrength(0);
        
        dampingForce.setCurve(ForceParameter.DAMPING_CURVE);
        dampingForce.setStrength(.01);
        if(debugFlag)Group.counter++;

    }
    
    CenterForce createCenterForce() {
        return new CenterForce();
    }

    Force createNodeForce() {
        return new PowerForce();
    }
    
    Force createEdgeForce() {
        return new EdgeForce();
    }
  
    Force createGravityForce() {
        return new GravityForce();
    }

    
    public void addControls(ControlPanel controls) {
        super.addControls(controls);
        controls.addParameter(nodeForce);
        controls.addParameter(edgeForce);
        controls.addParameter(dampingForce);
        controls.addParameter(centerForce);
        controls.addParameter(gravityForce);
    }
    
    public double getEdgeStrength() {
        return edgeForce.getStrength();
    }

    public void setEdgeStrength(double d) {
        edgeForce.setStrength(d);
    }

    public Curve getEdgeCurve() {        
        return edgeForce.getCurve();
    }
    
    public void setEdgeCurve(Curve curve) {
        edgeForce.setCurve(curve);
    }

    public double getNodeStrength() {
        return nodeForce.getStrength();
    }

    public void setNodeStrength(double d) {
        nodeForce.setStrength(d);
    }

    public Curve getNodeCurve() {        
        return nodeForce.getCurve();
    }
    
    public void setNodeCurve(Curve curve) {
        nodeForce.setCurve(curve);
    }

    public double getDampingStrength() {
        return dampingForce.getStrength();
    }

    public void setDampingStrength(double d) {
        dampingForce.setStrength(d);
    }

    public Curve getDampingCurve() {        
        return dampingForce.getCurve();
    }
    
    public void setDampingCurve(Curve curve) {
        dampingForce.setCurve(curve);
    }

    public double getCenterStrength() {
        return centerForce.getStrength();
    }

    public void setGravityStrength(double d) {
        gravityForce.setStrength(d);
    }

    public double getGravityStrength() {
        return gravityForce.getStrength();
    }

    public void setCenterStrength(double d) {
        centerForce.setStrength(d);
    }
  
    public Curve getCenterCurve() {        
        return centerForce.getCurve();
    }
    
    public void setCenterCurve(Curve curve) {
        centerForce.setCurve(curve);
    }
    
    /**
     * Throws ClassCastException if createEdgeForce returned something other than an EdgeForce.
     */
    public void setEdgeSteps(int i) {
        ((EdgeForce)edgeForce.getForce()).setExponent(i);
    }
    
    public void setNodeSteps(int i) {
        ((PowerForce)nodeForce.getForce()).setExponent(i);
    }

    public int getEdgeSteps() {
        return ((EdgeForce)edgeForce.getForce()).getExponent();
    }
    
    public int getNodeSteps() {
        return ((PowerForce)nodeForce.getForce()).getExponent();
    }

    /**
     * The first matching band wins: 0 gives exponents 1 and 1 without gravity, anything else below
     * 0.2, negatives included, gives node 2 and edge 1, higher bands raise both to 3 and gravity
     * from 0.1 to 0.6, and 1 or more gives gravity 2; e.g. 0.75 sets gravity 0.1 and both
     * exponents 3.
     */
    public void applyPreset(double vol) {
        if(vol==0){setGravityStrength(0.0); setNodeSteps(1); setEdgeSteps(1); if(!debugFlag)return;}  
        if(vol<.2){setGravityStrength(0); setNodeSteps(2); setEdgeSteps(1); if(!debugFlag)return;}  
        if(vol<.4){setGravityStrength(0); setNodeSteps(2); setEdgeSteps(2); if(!debugFlag)return;}
        // Same settings as the band before it, so everything from 0.2 up to 0.5 gives exponent 2
        // for both.
        if(vol<.5){setGravityStrength(0); setNodeSteps(2); setEdgeSteps(2); if(!debugFlag)return;}
        if(vol<.6){setGravityStrength(0); setNodeSteps(3); setEdgeSteps(2); if(!debugFlag)return;}
        if(vol<.7){setGravityStrength(0); setNodeSteps(3); setEdgeSteps(3); if(!debugFlag)return;}
        if(vol<.8){setGravityStrength(.1); setNodeSteps(3); setEdgeSteps(3); if(!debugFlag)return;}
        if(vol<.9){setGravityStrength(.3); setNodeSteps(3); setEdgeSteps(3); if(!debugFlag)return;}
        if(vol<1){setGravityStrength(.6); setNodeSteps(3); setEdgeSteps(3); if(!debugFlag)return;}
        
        setGravityStrength(2);
        setNodeSteps(3);
        setEdgeSteps(3);
    }
}
