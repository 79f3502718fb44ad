/*
 * Holds a fixed array of models and forwards material and transform calls to each model in order.
 * dispose releases the models and drops the array. Slots start null and must all be filled before
 * any forwarding call, since those loops don't check for null.
 */
package fenrolio.system3d.geometry;

public class Structure3DEG{

  public Model3DEG[] model;

  /**
   * Leaves model null; each method here then throws on model.length until an array is assigned.
   */
  public Structure3DEG(){

  }

  public Structure3DEG(int num){
    this.model = new Model3DEG[num];
  }

  /**
   * A null slot raises NullPointerException, which is caught and ends the loop, so slots after it
   * are not disposed; model is then set to null either way.
   */
  public void dispose(){
    int len = this.model.length;
    try{
      for(int i = 0; i < len; i++){
        this.model[i].dispose();
        this.model[i] = null;
      }
    }catch(NullPointerException e){

    }
    this.model = null;
  }

	/**
	 * Each forwarder passes its value unchanged to the Model3DEG method of the same name, which
	 * applies it to every element of that model.
	 */
	public void setDirectionalReflection(double l){
		int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setDirectionalReflection(l);
	}

  public void setDiffractionalReflection(double l){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setDiffractionalReflection(l);
  }

  public void setDiffuseReflection(double d){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setDiffuseReflection(d);
  }

  public void setAmbientReflection(double d){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setAmbientReflection(d);
  }

  public void setEmission(double d){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setEmission(d);
  }

  public void setShinyAngle(double d){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setShinyAngle(d);
  }

  public void setShinyReflection(double d){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].setShinyReflection(d);
  }

  public void rotX(double a){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rotX(a);
  }

  public void rotY(double a){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rotY(a);
  }

  public void rotZ(double a){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rotZ(a);
  }

  public void rot(double e, double x, double y, double z, double cpx, double cpy, double cpz){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rot(e,x,y,z,cpx,cpy,cpz);
  }

  public void rot(double e, double x, double y, double z){
    this.rot(e,x,y,z,0,0,0);
  }

  public void rot(double e, Vector3DEG pa, Vector3DEG op){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rot(e,pa.x,pa.y,pa.z,op.x,op.y,op.z);
  }

  public void rot(double e, Vector3DEG pa){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].rot(e,pa.x,pa.y,pa.z,0,0,0);
  }

  public void move(double x, double y, double z){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].move(x,y,z);
  }

  public void move(Vector3DEG v){
    int len = this.model.length;
    for(int i = 0; i < len; i++) this.model[i].move(v.x,v.y,v.z);
  }

}
