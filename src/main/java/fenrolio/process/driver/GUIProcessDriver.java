package fenrolio.process.driver;

/** GUI部品の表：GUIの issue（15）が中身を作る（3次元のエンジンは参照を持つだけ） */
public class GUIProcessDriver {
}
